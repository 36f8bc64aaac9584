package digi.app.selogsef.entity.dto.response;

/**
 * Profile returned by a successful login. staffId is the courier id sent with every later call.
 */
public class LoginResponse {
    private String userName;
    private String staffName;
    private String staffId;
    private String rolesId;
    private String token;

    public String getUserName() {
        return userName;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getStaffId() {
        return staffId;
    }

    public String getRolesId() {
        return rolesId;
    }

    public String getToken() {
        return token;
    }
}
