/*
 * Dagger module that binds the tools interfaces from the skeleton package to concrete
 * implementations. No provider carries a scope annotation, so Dagger calls the method again for
 * each injection. The upload chain is built in order: the upload path feeds the QnUploadService,
 * and that service together with an UploadApi feeds UploadManager2.
 */
package com.privetix.tools.di;

import android.app.Application;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.tools.ActivityStack;
import com.privetix.skeleton.module.tools.ClipboardHelper;
import com.privetix.skeleton.module.tools.dialog.DialogFactory;
import com.privetix.skeleton.module.tools.popup.StatsModule;
import com.privetix.skeleton.module.tools.upload.UploadManager2;
import com.privetix.tools.update.UpdateManager;
import com.privetix.tools.upload.api.UploadApi;
import com.privetix.tools.upload.qiniu.QnUploadService;
import com.privetix.tools.upload.qiniu.QnUploadServiceImpl;
import com.privetix.uilibrary.clipboard.UiClipboardHelper;
import com.privetix.uilibrary.dialog.ToolsDialogProvider;

import dagger.Module;
import dagger.Provides;

@Module
public class ToolsModule {

    @Provides
    public ActivityStack provideTools() {
        // Fully qualified because the imported ActivityStack is the interface type; this creates
        // the tools stack implementation.
        return new com.privetix.tools.stack.ActivityStack();
    }

    @Provides
    public ClipboardHelper provideUi(Application application){
        return new UiClipboardHelper(application);
    }

    @Provides
    public DialogFactory provideDialog(){
        return new ToolsDialogProvider();
    }

    @Provides
    public QnUploadService provideQiniuUploader(String uploadPath){
        return new QnUploadServiceImpl(uploadPath);
    }

    @Provides
    public String provideUploadPath(){
        // Builds the directory from the application's files dir, so a files dir of /x/files yields
        // /x/files/upload. The String binding has no qualifier, so any unqualified String
        // dependency in a component using this module receives this path.
        return SkeletonLocator.getComponent().getApplication().getFilesDir().getAbsolutePath()+"/upload";
    }

    @Provides
    public UploadManager2 provideUploadManager(UploadApi api, QnUploadService qiniuUploader){
        // Fully qualified to create the tools implementation rather than the imported interface of
        // the same simple name.
        return new com.privetix.tools.upload.UploadManager2(api, qiniuUploader);
    }

    @Provides
    public UploadApi provideUploadApi(){
        return new UploadApi();
    }

    @Provides
    public StatsModule provideSelector(UpdateManager manager){
        // Exposes the injected UpdateManager, which Dagger builds through its @Inject constructor,
        // as the StatsModule.
        return manager;
    }

}
