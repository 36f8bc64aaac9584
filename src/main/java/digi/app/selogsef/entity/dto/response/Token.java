package digi.app.selogsef.entity.dto.response;

/**
 * Result of a logout.
 */
public class Token {
    private String token;
}
