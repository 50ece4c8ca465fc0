/*
 * Stand-in for PhotoInfo of the GalleryFinal library (cn.finalteam.galleryfinal.model), written
 * from this app's calls of it.
 */
package cn.finalteam.galleryfinal.model;

/** One picked photo: the path of its file. */
public class PhotoInfo {

    private String photoPath;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
