/*
 * Runs InitDB's seeding twice and requires exactly one admin user afterward, whose stored password
 * must differ from the plain text "admin".
 */
package digi.app.selogsef.service.function;

import org.junit.Test;

import java.util.List;

import digi.app.selogsef.AppHarness;
import digi.app.selogsef.entity.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class InitDBTest extends AppHarness {

    @Test
    public void initDBSeedsOneAdminUser() {
        new InitDB().initDB();
        // The second run checks that seeding again adds no duplicate user.
        new InitDB().initDB();
        List<User> users = User.find(User.class, "USERNAME = ?", "admin");
        assertEquals(1, users.size());
        assertNotEquals("admin", users.get(0).getPassword());
    }
}
