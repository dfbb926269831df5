/*
 * Plain public-field holder for role data. The JSON that PlayGame passes to setChannelStatistics
 * uses these same keys, for example type 2, zoneId 3, roleId "77", and friends as a list of
 * {roleId, isWife} objects.
 */
package com.telvato.vo;

import java.util.List;

/**
 * 渠道统计信息(角色数据)
 * type: 1/3/7 更新角色, 2 角色登录, 4/5 不提交
 */
public class ChannelStatisticsVo {
    public int type;
    public int zoneId;                 //服务器ID
    public String zoneName;            //服务器名字
    public String roleId;              //角色ID
    public String roleName;            //角色名字
    public int roleLevel;              //角色等级
    public int vip;                    //VIP等级
    public long diamond;               //游戏币余额
    public String guildId;             //帮派ID
    public String guildName;           //帮派名字
    public int guildRoleId;            //帮会角色ID
    public String guildRoleName;       //帮会角色
    public long roleCreateTime;        //角色创建时间
    public long power;                 //战力
    public int roleUnitId;             //职业ID
    public List<ChannelStatisticsFriendVo> friends;
}
