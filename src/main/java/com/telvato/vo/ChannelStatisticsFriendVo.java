/*
 * One entry of ChannelStatisticsVo.friends: a friend's role id and spouse flag.
 */
package com.telvato.vo;

/**
 * 好友信息
 */
public class ChannelStatisticsFriendVo {
    public String roleId;      //好友角色ID
    public boolean isWife;     //是否夫妻
}
