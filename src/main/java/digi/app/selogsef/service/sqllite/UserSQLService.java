/*
 * Stateless wrapper that saves User records and fetches those whose USERNAME column equals the
 * given name, returned as a list.
 */
package digi.app.selogsef.service.sqllite;

import digi.app.selogsef.entity.User;

import java.util.List;

public class UserSQLService {


    public void insertUser(User obj)
    {
        obj.save();
    }

    public List<User> findUser(String username)
    {
        List<User> list = User.find(User.class, "USERNAME = ?",username);
        return list;
    }
}
