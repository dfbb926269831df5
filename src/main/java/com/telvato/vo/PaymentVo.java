/*
 * Serializable payment request holder: amount, role id and name, numeric server id and an ExtVo
 * extension. It has only plain getters and setters with no checks, so amount may hold any float,
 * including zero or negative values.
 */
package com.telvato.vo;

import java.io.Serializable;

public class PaymentVo implements Serializable {
    private static final long serialVersionUID = 7385604011794461058L;
    private float amount;
    private ExtVo ext;
    private String roleId;
    private String roleName;
    /**
     * An int id here, whereas GameParamsVo identifies the server by a name string.
     */
    private int serverId;

    public float getAmount() {
        return this.amount;
    }

    public ExtVo getExt() {
        return this.ext;
    }

    public String getRoleId() {
        return this.roleId;
    }

    public String getRoleName() {
        return this.roleName;
    }

    public int getServerId() {
        return this.serverId;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setExt(ExtVo ext) {
        this.ext = ext;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }
}
