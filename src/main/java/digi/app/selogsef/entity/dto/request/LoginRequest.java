package digi.app.selogsef.entity.dto.request;

/**
 * Login payload. password holds the MD5 hex of the typed password, never the plain text.
 */
public class LoginRequest {
    private String username;
    private String password;
    private String imei;
    private String apkCurrent;

    public String getUsername() {
        return username;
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

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setApkCurrent(String apkCurrent) {
        this.apkCurrent = apkCurrent;
    }
}
