/*
 * Response of ApiService.getMultilevelFolder: one folder level with its child folders and file
 * attachments, wrapped in the public multilevelFolder field.
 */
package co.valmera.app.data.model.freeresources;

import co.valmera.app.data.model.notices.history.Attachment;

import java.util.ArrayList;

public class MultilevelFolderResponse {

    public MultilevelFolder multilevelFolder;

    public static class MultilevelFolder {

        private ArrayList<FolderModel> folders;
        private ArrayList<Attachment> attachments;

        public ArrayList<FolderModel> getFolders() { return folders; }
        public ArrayList<Attachment> getAttachments() { return attachments; }
    }
}
