package digi.app.selogsef.entity;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;

/**
 * A user who may log in offline. The password is kept as the MD5 hex that login sends. username is
 * unique, so update() rewrites only this user's row and save() replaces a row with the same
 * username.
 */
public class User extends SugarRecord {
    @Unique
    private String username;
    private String password;
    private String name;
    private String email;
    private String phone;

    public User() {
    }

    public User(String username, String password, String name, String email, String phone) {
        this.username = username;
        this.password = password;
        this.name = name;
        this.email = email;
        this.phone = phone;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setName(String name) {
        this.name = name;
    }
}
