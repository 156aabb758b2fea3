/*
 * Uses the DataBaseUtil1 singleton to check that an unknown user id has no stored avatar path,
 * that each id keeps one path, and that delete clears it.
 */
package com.calranor.shibei.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The avatar that the login screen keeps for each saved account.
@RunWith(RobolectricTestRunner.class)
public class DataBaseUtil1Test {

    @Test
    public void keepsOneAvatarPerUserAndReplacesIt() {
        DataBaseUtil1 db = DataBaseUtil1.getInstance(RuntimeEnvironment.getApplication());
        assertNull(db.queryTouXiang("7"));
        db.insertWhenNoData("7", "/a.png");
        db.insertWhenNoData("8", "/b.png");
        // A second insert for id 7 replaces its path: the later /c.png is read back, and id 8
        // keeps /b.png.
        db.insertWhenNoData("7", "/c.png");
        assertEquals("/c.png", db.queryTouXiang("7"));
        assertEquals("/b.png", db.queryTouXiang("8"));
        db.delete("7");
        assertNull(db.queryTouXiang("7"));
    }
}
