/*
 * Holds one fixed-width line of print bytes, 24 wide when font is 2 and 48 otherwise, initialised
 * to spaces. Callers place byte runs left- or right-aligned at a position, or fill the whole line
 * with a divider character. Each mutator returns this so calls can be chained, and getReturnArray
 * hands out the buffer itself.
 */
package com.taldevex.util;

public class OneLineArray {

    byte[] returnArray;
    public int font;

    public OneLineArray(int font) {
        this.font = font;
        if (font == 2) {
            this.returnArray = new byte[24];
        } else {
            this.returnArray = new byte[48];
        }
        for (int i = 0; i < returnArray.length; i++) {
            returnArray[i] = ' ';
        }
    }

    public OneLineArray putDataToArray(byte[] data, boolean Is_FromLeft, int startP) {
        if (data == null)
            return this;
        // A 24-wide line is never written by this method; the buffer comes back unchanged.
        if (font == 2)
            return this;
        if (Is_FromLeft) {
            //从左向右 打印 元素从startP开始写
            for (int i = 0; i < data.length; i++) {
                int index = startP + i;
                // Positions past 47 are dropped, so a left-aligned run is clipped at the line end.
                if (index < 48)
                    returnArray[index] = data[i];
            }
        }
        if (!Is_FromLeft) {
            //从右向左 打印 元素从startP开始向左写
            //data数组从最后一个开始写
            if (startP - data.length < 0) {
                return this;
            }
            for (int i = data.length - 1, j = 0; i >= 0; i--, j++) {
                int index = startP - j;
                if (index >= 0)
                    returnArray[index] = data[i];
            }
        }
        return this;
    }

    public OneLineArray clearArray() {
        for (int i = 0; i < returnArray.length; i++) {
            returnArray[i] = ' ';
        }
        return this;
    }

    public OneLineArray setDivide() {
        for (int i = 0; i < returnArray.length; i++) {
            returnArray[i] = '-';
        }
        return this;
    }

    public OneLineArray setDoubleDivide() {
        for (int i = 0; i < returnArray.length; i++) {
            returnArray[i] = '=';
        }
        return this;
    }

    public byte[] getReturnArray() {
        return returnArray;
    }

}
