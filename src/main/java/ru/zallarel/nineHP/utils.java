/*
 * Maps a life count to Minecraft colour codes: 1 to 3 dark red, 4 to 6 gold, 7 to 9 dark green,
 * and anything else, including 0, bold dark red.
 */
package ru.zallarel.nineHP;

public class utils {
    public static String getColor(int hp) {
        switch (hp) {
            case 1:
            case 2:
            case 3:
                return "§4";
            case 4:
            case 5:
            case 6:
                return "§6";
            case 7:
            case 8:
            case 9:
                return "§2";
            default:
                return "§4§l";

        }
    }
}
