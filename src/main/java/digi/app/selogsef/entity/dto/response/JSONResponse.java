/*
 * Wrapper for a reply that carries one object. Status and description have setters, but result has
 * only a getter, so it stays null unless something outside this class fills it.
 */
package digi.app.selogsef.entity.dto.response;

/**
 * Server envelope with one result: status is "SUCCESS", "FAILED" or "UPDATE".
 */
public class JSONResponse<T> {
    private String status;
    private String description;
    private T result;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public T getResult() {
        return result;
    }
}
