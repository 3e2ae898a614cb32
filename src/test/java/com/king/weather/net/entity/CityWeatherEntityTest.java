/*
 * Parses a JSON array into CityWeatherEntity and checks that each element yields one CityEntity,
 * in the same order. Absent numeric fields read back as NaN and an absent skycon as an empty
 * string. An element that is not an object makes the constructor throw JSONException.
 */
package com.king.weather.net.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.king.common.proguard.UnProguard;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CityWeatherEntityTest {

    @Test
    public void buildsOneCityPerElementInOrder() throws JSONException {
        // sid is kept as a string, while temperatures become doubles, so 21.5 and the integer 25
        // both compare exactly with a delta of 0.
        CityWeatherEntity entity = new CityWeatherEntity(new JSONArray(
                "[{\"sid\":\"101010100\",\"temp\":21.5,\"maxTemp\":25,\"minTemp\":14,\"skycon\":\"CLEAR_DAY\"},"
                        + "{\"sid\":\"101020100\",\"temp\":18}]"));

        assertTrue(entity instanceof UnProguard);
        assertEquals(2, entity.data.size());
        CityWeatherEntity.CityEntity first = entity.data.get(0);
        assertEquals("101010100", first.sid);
        assertEquals(21.5, first.temp, 0);
        assertEquals(25, first.maxTemp, 0);
        assertEquals(14, first.minTemp, 0);
        assertEquals("CLEAR_DAY", first.skycon);
        CityWeatherEntity.CityEntity second = entity.data.get(1);
        assertEquals("101020100", second.sid);
        assertEquals(18, second.temp, 0);
        // The second element has no maxTemp. It reads back as NaN rather than 0, so only
        // Double.isNaN can check it.
        assertTrue(Double.isNaN(second.maxTemp));
        assertEquals("", second.skycon);
    }

    @Test(expected = JSONException.class)
    public void anElementThatIsNotAnObjectThrows() throws JSONException {
        // A valid first element does not help: 42 at index 1 still aborts the whole constructor.
        new CityWeatherEntity(new JSONArray("[{\"sid\":\"1\"}, 42]"));
    }
}
