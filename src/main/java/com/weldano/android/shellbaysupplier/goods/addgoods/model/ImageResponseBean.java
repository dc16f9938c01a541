/*
 * Carries the server's reply for one image upload. Through this class callers can read back only
 * status and path; name, success and size have setters alone.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.model;

/**
 * Result of one uploaded image: status "1" with name, path, success and size, or "0" alone.
 */
public class ImageResponseBean {

    /**
     * Text, so compare it with "1" or "0" by string equality, not as a number.
     */
    private String status;
    private String name;
    private String path;
    private String success;
    private String size;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
