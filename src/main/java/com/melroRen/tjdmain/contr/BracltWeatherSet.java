/*
 * Holds one weather report: a city name plus its type and temperature values as public ints.
 */
package com.melroRen.tjdmain.contr;

/**
 * The weather sent to the band.
 */
public class BracltWeatherSet {
    public static class WeatherSetData {
        public String wCityName;
        public int wType, wCurrent, wMegathermal, wHypothermia, wAverage;
    }
}
