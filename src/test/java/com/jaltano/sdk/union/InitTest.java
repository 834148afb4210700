package com.jaltano.sdk.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InitTest extends GameTest {

    @Test
    public void initAnswers64AndOpensTheAccountsDatabase() throws Exception {
        assertEquals(64, init().await());
        assertTrue(game.getDatabasePath("union_sdk.db").exists());
    }
}
