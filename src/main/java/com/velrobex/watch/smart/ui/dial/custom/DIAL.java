/*
 * Holds shared dial constants: two string keys, time position codes, and enums that pair an
 * integer code with a hex color string. FONT_COLOR.getColor(int) and BATTY_STYLE.getStyle(int)
 * turn a stored code back into a constant by a linear scan of values().
 */
package com.velrobex.watch.smart.ui.dial.custom;

public class DIAL {

    public static final String EDIT_CUS = "editcus";
    public static final String MODEL = "cumodel";

    public enum FONT_COLOR {
        WIHTE(0, "#FFFFFF"),
        BLACK(1, "#000000"),
        GRAY(2, "#CCCCCC"),
        GREEN(3, "#4FC34C"),
        RED(4, "#FF5A36"),
        BLUE(5, "#3549FF");
        private int code;
        private String color;

        FONT_COLOR(int code, String color) {
            this.code = code;
            this.color = color;
        }

        public int getCode() {
            return code;
        }

        /**
         * The setters change the single shared enum constant, so a new value is seen by every user
         * of that constant for the rest of the process.
         */
        public void setCode(int code) {
            this.code = code;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        /**
         * Unknown codes fall back to WIHTE: getColor(3) returns GREEN, and getColor(9) returns
         * WIHTE.
         */
        public static FONT_COLOR getColor(int color) {
            FONT_COLOR[] temps = values();
            FONT_COLOR style = null;
            for (int i = 0; i < temps.length; i++) {
                if (temps[i].getCode() == color) {
                    style = temps[i];
                    break;
                }
            }
            if (style == null) {
                return FONT_COLOR.WIHTE;
            }
            return style;
        }
    }

    /**
     * description：時刻表示
     */
    public final static int TIME_BOTTOM = 0;
    public final static int TIME_TOP = 1;

    /**
     * description：バッテリーのスタイル
     */
    public enum BATTY_STYLE {
        NONE(0, ""),
        BLACK(1, "#000000"),
        WHITE(2, "#FFFFFF");

        private int code;
        private String color;

        BATTY_STYLE(int code, String color) {
            this.code = code;
            this.color = color;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        /**
         * Unlike FONT_COLOR.getColor, an unknown code returns null, for example getStyle(5), and
         * callers must handle that.
         */
        public static BATTY_STYLE getStyle(int batty) {
            BATTY_STYLE[] temps = values();
            BATTY_STYLE style = null;
            for (int i = 0; i < temps.length; i++) {
                if (temps[i].getCode() == batty) {
                    style = temps[i];
                    break;
                }
            }
            return style;
        }
    }
}
