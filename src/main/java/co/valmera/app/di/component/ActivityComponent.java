/*
 * Injector for the listed activities, built lazily by BaseActivity on top of AppComponent. Their
 * @Inject fields can receive only what AppComponent's provision methods expose: preferences, Gson
 * and ApiService.
 */
package co.valmera.app.di.component;

import co.valmera.app.ui.common.chat.chatwindow.ChatWindowActivity;
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity;
import co.valmera.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity;
import co.valmera.app.ui.tutor.batchdetails.resources.addresource.AddResourceActivity;
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity;

import dagger.Component;

@Component(dependencies = AppComponent.class)
public interface ActivityComponent {

    void inject(MultilevelFolderDetailsActivity activity);

    void inject(NewFolderActivity activity);

    void inject(AddResourceActivity activity);

    void inject(PlayVideoActivity activity);

    void inject(ChatWindowActivity activity);
}
