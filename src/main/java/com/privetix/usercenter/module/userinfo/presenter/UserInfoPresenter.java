/*
 * Drives the profile screen: it loads the profile index, submits birthday, single-field and avatar
 * changes, and prepares province and city lists for a picker, reporting each result to
 * ProfileView. Each request reads the current user id from the account manager, treats response
 * code 0 as success, and registers its Disposable with the base presenter. attach registers the
 * presenter on the event bus and onDestroy unregisters it, so update events reach the view only
 * between those calls. The avatar flow keeps the uploaded url in a field between two stages of one
 * chain. The city lists are public fields, filled before showCityPicker is called.
 */
package com.privetix.usercenter.module.userinfo.presenter;

import android.app.Activity;

import com.privetix.base.network.DisposableHandle;
import com.privetix.base.view.presenter.BasePresenter;
import com.privetix.base.view.presenter.LifecycleDispatcher;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity;
import com.privetix.skeleton.module.tools.upload.entity.QnUploadEntity;
import com.privetix.skeleton.module.usercenter.event.AccountStatusEvent;
import com.privetix.skeleton.utils.DateTimeUtils;
import com.privetix.skeleton.utils.MapUtils;
import com.privetix.skeleton.utils.StringUtil;
import com.privetix.usercenter.api.UserCenterComponents;
import com.privetix.usercenter.data.entity.ProfileIndex;
import com.privetix.usercenter.data.entity.ProvinceCityEntity;
import com.privetix.usercenter.module.userinfo.view.ProfileView;
import com.privetix.usercenter.util.UserCenterUtilsKt;
import com.welretra.suit.designpattern.domain.reactive.RxTransformers;
import com.welretra.suit.designpattern.request.Response;
import com.welretra.tools.bus.EventBusUtils;
import com.welretra.tools.gson.api.TypeToken;
import com.welretra.tools.log.Logger2;
import com.google.gson.Gson;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

public class UserInfoPresenter extends BasePresenter<ProfileView> {
    //省份
    public ArrayList<String> provinceNames = new ArrayList<>();
    //城市
    public ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
    /**
     * Set in uploadAvatar's doOnNext from the upload token map and read in its success callback;
     * it holds the last value written and is null until a token arrives.
     */
    private String uploadedUrl;

    @Override
    public void attach(LifecycleDispatcher dispatcher, ProfileView view) {
        super.attach(dispatcher, view);
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps onDestroy from unregistering when no registration is in
        // place.
        if (EventBusUtils.isRegistered(this)) {
            EventBusUtils.unregister(this);
        }
    }

    /**
     * EventBus delivers this on the main thread; of the AccountStatusEvent values only
     * USER_INFO_UPDATED is acted on, and it just tells the view to refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void observeUserInfoUpdated(AccountStatusEvent event) {
        if (event == AccountStatusEvent.USER_INFO_UPDATED) {
            view.userInfoUpdated();
        }
    }

    public void loadProfile() {
        String userId = UserCenterComponents.getComponent().getAccountManager().getUserId();
        Disposable disposable = UserCenterComponents
                .getComponent()
                .getUserInfoApi()
                .getProfileIndex(userId)
                .subscribe((Consumer<Response<String>>) response -> {
                    if (response.code == 0) {
                        // response.data is a JSON string, parsed into ProfileIndex with a new Gson
                        // instance.
                        ProfileIndex index = new Gson().fromJson(response.data,
                                ProfileIndex.class);
                        view.getInfoSuc(index);
                    } else {
                        view.getInfoFail(response.message);
                    }
                }, throwable -> {
                    // Both request errors and a Gson failure inside the success consumer end here;
                    // nothing is logged, and only the message reaches the view.
                    view.getInfoFail(throwable.getMessage());
                });

        addDisposable(new DisposableHandle(disposable));
    }

    public void updateBirthday(final long timestamp) {
        String userId = UserCenterComponents.getComponent().getAccountManager().getUserId();
        Disposable disposable = UserCenterComponents
                .getComponent()
                .getUserInfoApi()
                .updateBirthday(userId, DateTimeUtils.formatDate(timestamp * 1000))
                .timeout(10, TimeUnit.SECONDS)
                .doOnSubscribe(response -> view.loading())
                .subscribe((Consumer<Response<String>>) response -> {
                    if (response.code == 0) {
                        view.modifyBirthdaySuc(timestamp);
                    } else {
                        view.modifyBirthdayFail(response.message);
                    }
                }, throwable -> {
                    Logger2.error(getClass().getSimpleName(), throwable.getMessage());
                    view.modifyBirthdayFail("提交失败，请重试！");
                });

        addDisposable(new DisposableHandle(disposable));
    }

    /**
     * Sends one named field and its value. The result goes to the location callbacks, which
     * receive the same field and value back.
     */
    public void updateProfileField(final String field, final String value) {
        String userId = UserCenterComponents.getComponent().getAccountManager().getUserId();
        Disposable disposable = UserCenterComponents
                .getComponent()
                .getUserInfoApi()
                .updateProfileField(userId, field, value)
                .timeout(10, TimeUnit.SECONDS)
                .doOnSubscribe(response -> view.loading())
                .subscribe((Consumer<Response<String>>) response -> {
                    if (response.code == 0) {
                        view.modifyLocationSuc(field, value);
                    } else {
                        view.modifyLocationFail(response.message);
                    }
                }, throwable -> {
                    Logger2.error(getClass().getSimpleName(), throwable.getMessage());
                    view.modifyLocationFail("修改失败，请重试！");
                });

        addDisposable(new DisposableHandle(disposable));
    }

    public void uploadAvatar(LocalMediaEntity media) {
        // Only a cropped image is uploaded; a null or uncropped media returns with no request and
        // no view call.
        if (media == null || !media.isCut()) {
            return;
        }

        Disposable disposable = SkeletonLocator
                .getComponent()
                .toolsModule()
                .getUploadManager()
                .requestQnTokens(media.getCutPath(), 1)
                .doOnNext(map -> {
                    uploadedUrl = MapUtils.getKey(map);
                    Logger2.debug("七牛云返回：", uploadedUrl);
                })
                .flatMap(map -> {
                    String userId = UserCenterComponents.getComponent().getAccountManager().getUserId();
                    QnUploadEntity uploadEntity = MapUtils.getValue(map);
                    // A missing entry still calls updateAvatar, with an empty upload id.
                    String uploadId = uploadEntity == null ? "" : uploadEntity.getUploadId();

                    return UserCenterComponents.getComponent().getUserInfoApi().updateAvatar(userId, uploadId);
                })
                .doOnSubscribe(subscription -> view.loading())
                .subscribe(response -> {
                    if (response.code == 0) {
                        // Reports the key saved in doOnNext, not anything read from the avatar
                        // response.
                        view.updateAvatarSuc(uploadedUrl);
                    } else {
                        view.updateAvatarFail(response.message);
                    }
                }, throwable -> {
                    Logger2.error(getClass().getSimpleName(), throwable.getMessage());
                    throwable.printStackTrace();
                    view.updateAvatarFail(throwable.getMessage());
                });

        addDisposable(new DisposableHandle(disposable));
    }

    public void loadCityData(Activity activity) {
        // The work runs inside the emitter under the schedulers set by
        // RxTransformers.applySchedulers. Nothing is emitted, and completion is the only path that
        // opens the city picker. An error reaches the empty error consumer, so the picker stays
        // closed and nothing is logged.
        Disposable disposable = Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            buildCityData(activity);

            emitter.onComplete();
        }).compose(RxTransformers.applySchedulers())
                .toFlowable(BackpressureStrategy.BUFFER)
                .subscribe((Consumer<Object>) raw -> {
                }, (Consumer<Throwable>) err -> {
                }, () -> {
                    view.showCityPicker();
                });

        addDisposable(new DisposableHandle(disposable));
    }

    /**
     * Fills provinceNames and cityNames from a preferences cache when both stored strings are
     * non-empty. Otherwise it parses province.json from the assets, builds the lists, and writes
     * both as JSON to the same keys, so the next call reads the cache.
     */
    private void buildCityData(Activity activity) {
        String province = SkeletonLocator
                .getTutorModule()
                .getPreferences()
                .getString("sp_key_province_data_list", "");
        String city = SkeletonLocator
                .getTutorModule()
                .getPreferences()
                .getString("sp_key_city_data_list", "");
        if (!StringUtil.isEmpty((CharSequence) province) && !StringUtil.isEmpty((CharSequence) city)) {
            // This branch replaces both list objects with the deserialized ones, whereas the other
            // branch clears and refills the existing lists.
            provinceNames = SkeletonLocator.getGson().fromJsonGeneric(province, new TypeToken<ArrayList<String>>() {
            });
            cityNames = SkeletonLocator.getGson().fromJsonGeneric(city, new TypeToken<ArrayList<ArrayList<String>>>() {
            });
        } else {
            provinceNames.clear();
            cityNames.clear();

            ArrayList<ProvinceCityEntity> provinceCities = parseProvinces(UserCenterUtilsKt.getJsonFromAsset(activity, "province.json"));
            // cityNames.get(i) holds the cities of provinceNames.get(i). Both loops walk
            // provinceCities in the same order, so the indexes line up.
            for (ProvinceCityEntity pc : provinceCities) {
                provinceNames.add(pc.getName());
            }
            for (int i = 0; i < provinceCities.size(); ++i) {
                ArrayList<String> cities = new ArrayList<>();
                // Copies each province's cities into a fresh ArrayList, so every inner list
                // matches the field's ArrayList<ArrayList<String>> type.
                cities.addAll(provinceCities.get(i).getCity());
                cityNames.add(cities);
            }

            String provinceStr = SkeletonLocator.getGson().toJson(provinceNames);
            String cityStr = SkeletonLocator.getGson().toJson(cityNames);

            SkeletonLocator
                    .getTutorModule()
                    .getPreferences()
                    .putString("sp_key_province_data_list", provinceStr);
            SkeletonLocator
                    .getTutorModule()
                    .getPreferences()
                    .putString("sp_key_city_data_list", cityStr);
        }
    }

    //解析省市
    private ArrayList<ProvinceCityEntity> parseProvinces(String strJson) {
        ArrayList<ProvinceCityEntity> pcEntities = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(strJson);
            Gson jsonParser = new Gson();
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                ProvinceCityEntity pce = jsonParser.fromJson(jsonObject.toString(), ProvinceCityEntity.class);
                pcEntities.add(pce);
            }
        } catch (Exception e) {
            // Any parse failure, including malformed JSON or a non-object element, stops the loop
            // and returns the entries parsed so far, possibly none.
            e.printStackTrace();
        }

        return pcEntities;
    }

}
