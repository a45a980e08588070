/*
 * Names a set of reverb presets, each holding a numeric mode and a display name, and maps a mode
 * number back to its preset.
 */
package com.valnetec.audio;

public enum Reverb {
    DEFAULT(-1, ""), RECOMMEND(0, ""), SOFT_ROOM(1, ""), SLEEP_ROOM(2, ""), HALL_ROOM(3, ""), BATH_ROOM(4, ""), AUDITORIUM_ROOM(5, ""), THEATRE_ROOM(
            6, ""), MUSIC_HALL(7, ""), ALLEY_ROOM(8, ""), CAVE_ROOM(9, "");

    /**
     * Counts the presets with modes 0 to 9; DEFAULT lies outside this range.
     */
    public static final int NUMS_REVERB = 10;

    private int mode;
    private String name;


    private Reverb(int mode, String name)
    {
        this.mode = mode;
        this.name = name;
    }

    public int getMode()
    {
        return this.mode;
    }

    public String getName()
    {
        return this.name;
    }

    /**
     * Modes outside 0 to 9 return DEFAULT without scanning; otherwise the preset with that mode is
     * returned. For example, 3 gives HALL_ROOM and -1 gives DEFAULT.
     */
    public static Reverb createByMode(int mode) {

        Reverb[] values = Reverb.values();
        if (mode < 0 || mode >= Reverb.NUMS_REVERB) {

            return DEFAULT;
        }

        for (int i = 0; i < values.length; i++)
        {

            if (mode == values[i].getMode())
            {

                return values[i];
            }
        }

        return DEFAULT;
    }

}
