/*
 * Reuses the CardListJobs checks for Home's greetings entry, its GreetingEditActivity editor and
 * the position kept in GreetingsActivity.greetingPosition.
 */
package com.gardatix.happybirthdaycakeframes;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GreetingsTest extends CardListJobs {

    public GreetingsTest() {
        super(R.id.greetings, GreetingEditActivity.class, "Happy Birthday Cake Greetings", "1");
    }

    @Override
    int chosenIndex() {
        return GreetingsActivity.greetingPosition;
    }
}
