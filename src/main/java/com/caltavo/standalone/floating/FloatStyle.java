/*
 * Drawing states FloatView switches between: logo, dark, and half-width dark at either edge.
 */
package com.caltavo.standalone.floating;

/**
 * @Description:悬浮样式类
 */
public enum FloatStyle {

    FLOAT_NORMAL(1),FLOAT_DARK(2),FLOAT_LEFT_DARK_HALF(3),FLOAT_RIGHT_DARK_HALF(4);

    private int code;

    private  FloatStyle(int code){
        this.code = code;
    }
}
