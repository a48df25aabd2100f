/*
 * Response of ApiService.getResources. Its data field holds the folders and the video items of the
 * requested folder.
 */
package co.valmera.app.data.model.resources;

import co.valmera.app.data.model.freeresources.FolderModel;

import java.util.ArrayList;

public class FreeResourceV2ApiModel {

    private Data data;

    public Data getData() { return data; }

    public static class Data {

        private ArrayList<FolderModel> folders;
        private ArrayList<ResourceItem> videos;

        public ArrayList<FolderModel> getFolders() { return folders; }
        public ArrayList<ResourceItem> getVideos() { return videos; }
    }
}
