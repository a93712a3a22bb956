/*
 * Carries one submission to UploadService: whether it has images and their paths, which the
 * service replaces first with compressed paths and then with uploaded URLs.
 */
package com.y.shopmallproject.shop.upload;

import java.io.Serializable;
import java.util.List;

public class SubmitPostBena implements Serializable{
    public boolean isPost;
    public List<String> imgPaths;

    public List<String> getImagePaths() {
        return imgPaths;
    }

    public boolean isImagePost() {
        return this.isPost;
    }

    public void setImagePaths(List<String> imgPaths) {
        this.imgPaths = imgPaths;
    }


    public void setPost(boolean post) {
        isPost = post;
    }
}
