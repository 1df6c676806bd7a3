/*
 * Holds two fixed identifier lists, each one string of twelve comma-separated entries with no
 * trailing comma, so splitting on commas gives exactly twelve values.
 */
package com.free.apps.videoplayer.helper;

public class Constants {
    /**
     * The concatenated pieces form one constant value; each piece except the last ends in the
     * separating comma.
     */
    public static final String CARTOON_PLAYLIST_ID = "PLxrv_vTPuZ6TOLO0u_PVotg8caLeB3V5C," +
            "PL75WpgEj_KA18aVfr49LMjI9_2nsPUjgK," +
            "PLM7rk2M5d35idhjBgaMoESJJGuOm4hFcM," +
            "PLagyxbJHFyL11iTef4c6ALIDsD--nXkel," +
            "PL-d4D7FQaDKNYrwXoWepJ8U4sLIEhWPzQ," +
            "PLC1EDzqtkrh_ZQQsDc7psQ4EM1COPCD03," +
            "PLWcODnEVd5uudqfXkeMLVcrT6O-p5MPgg," +
            "PLWcODnEVd5uuO8_Q6GEb958bI2bJBndDr," +
            "PLWcODnEVd5uuxWMKzvo_rwAcNDlgVvkrY," +
            "PLWcODnEVd5uuw_-fba8iFaMa9Z492MiU2," +
            "PLWcODnEVd5utghR6eGFI2QUoKTKBGYW36," +
            "PLWcODnEVd5uverj2KbV1_eS7SZyZyjVXR";
    /**
     * Second list of twelve comma-joined identifiers in the same format as CARTOON_PLAYLIST_ID; a
     * split on commas keeps their order.
     */
    public static final String GENRES_PLAYLIST_ID = "PLDcnymzs18LWrKzHmzrGH1JzLBqrHi3xQ," +
            "PLFPg_IUxqnZNnACUGsfn50DySIOVSkiKI," +
            "PLH6pfBXQXHEC2uDmDy5oi3tHW6X8kZ2Jo," +
            "PLTDluH66q5mpm-Bsq3GlwjMOHITt2bwXE," +
            "PLhInz4M-OzRUsuBj8wF6383E7zm2dJfqZ," +
            "PLhd1HyMTk3f5PzRjJzmzH7kkxjfdVoPPj," +
            "PLUg_BxrbJNY5gHrKsCsyon6vgJhxs72AH," +
            "PLPogFqzUrNuHP4o7x2UdPv42lO76teYOK," +
            "PLcfQmtiAG0X-fmM85dPlql5wfYbmFumzQ," +
            "PL47oRh0-pTouthHPv6AbALWPvPJHlKiF7," +
            "PLvLX2y1VZ-tFJCfRG7hi_OjIAyCriNUT2," +
            "PLfY-m4YMsF-OM1zG80pMguej_Ufm8t0VC";
}
