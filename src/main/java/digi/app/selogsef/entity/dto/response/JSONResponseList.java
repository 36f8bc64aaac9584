/*
 * Counterpart of JSONResponse for replies whose result is a list. Unlike there, result also has a
 * setter, so a caller can replace the list after parsing.
 */
package digi.app.selogsef.entity.dto.response;

import java.util.List;

/**
 * Server envelope whose result is a list.
 */
public class JSONResponseList<T> {
    private String status;
    private String description;
    private List<T> result;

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

    /**
     * Returns the stored list itself, not a copy, and it may be null.
     */
    public List<T> getResult() {
        return result;
    }

    public void setResult(List<T> result) {
        this.result = result;
    }
}
