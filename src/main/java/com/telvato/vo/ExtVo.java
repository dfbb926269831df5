/*
 * Empty serializable holder for extension parameters; it carries no fields.
 */
package com.telvato.vo;

import java.io.Serializable;

/**
 * 扩展参数
 */
public class ExtVo implements Serializable {
    private static final long serialVersionUID = 1L;
}
