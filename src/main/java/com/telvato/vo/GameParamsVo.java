/*
 * Serializable holder for a game role's context: game id, role id, server name and an ExtVo of
 * extra parameters. It has only plain getters and setters, so unset fields keep Java defaults
 * (null references, gameId 0).
 */
package com.telvato.vo;

import java.io.Serializable;

public class GameParamsVo implements Serializable {

    /**
     * Fixed so that stored serialized copies stay readable while the field set is unchanged.
     */
    private static final long serialVersionUID = 963215157574167041L;
    /**
     * 扩展参数
     */
    private ExtVo ext;
    /**
     * 游戏ID
     */
    private int gameId;
    /**
     * 游戏角色ID
     */
    private String roleId;
    /**
     * 角色所在服务器名称，如"S1服务器"
     */
    private String serverName;

    public ExtVo getExt() {
        return ext;
    }

    public int getGameId() {
        return gameId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setExt(ExtVo ext) {
        this.ext = ext;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
