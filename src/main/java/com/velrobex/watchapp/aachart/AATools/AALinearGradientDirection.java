package com.velrobex.watchapp.aachart.AATools;

/**
 * Four edge directions, then four corner directions. Reordering them changes their ordinals.
 */
public enum AALinearGradientDirection{
    ToTop,//上
    ToBottom,//下
    ToLeft,//左
    ToRight,//右
    ToTopLeft,//左上
    ToTopRight,//右上
    ToBottomLeft,//左下
    ToBottomRight//右下
}
