/*
 * Declares login, IMEI lookup, binding-permission, dictionary, sound-upload and device-IMEI
 * requests. Each request method takes nullable Kotlin success and error callbacks, where the error
 * callback receives a ResponseThrowable, and returns a non-null NetClient. getBaseParams and
 * getDefaultParams expose parameter maps that implementations must return as non-null.
 * CommonLoginBridge is a static helper that lets Java code log in through a BssApiClient without
 * supplying a verify code; it forwards every other argument in the same order.
 */
package com.ixvonia.sdk.tracker.repository.client.bss;

import com.ixvonia.net.NetClient;
import com.ixvonia.sdk.tracker.error.ResponseThrowable;
import com.ixvonia.sdk.tracker.BssApiClient;

import java.io.File;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BssInterface {

    /**
     * Both map getters are declared non-null and return a HashMap with Object values. An
     * implementation with nothing to contribute must return an empty map rather than null, and
     * callers must cast the values they read.
     */
    @NotNull
    HashMap<String,Object> getBaseParams();

    @NotNull
    HashMap<String,Object> getDefaultParams();

    /**
     * 用户登陆
     */
    @NotNull
    NetClient insideCommonLogin(@Nullable String account,
                                @NotNull String password,
                                @Nullable String areaCode,
                                @NotNull String loginType,
                                @Nullable String verifyCode,
                                @Nullable String thirdPartyId,
                                boolean rememberMe,
                                @Nullable String extra1,
                                @Nullable String extra2,
                                @Nullable Function1<Object, Unit> onSuccess,
                                @Nullable Function1<? super ResponseThrowable, Unit> onError);


    /**
     * 根据Imei查询绑定信息
     */
    @NotNull
    NetClient getByImei(@Nullable String imei,
                        @Nullable String token,
                        @Nullable Function1<Object, Unit> onSuccess,
                        @Nullable Function1<? super ResponseThrowable, Unit> onError);

    /**
     * 查询设备是否有权限绑定
     */
    @NotNull
    NetClient checkDeviceUnbinding(@Nullable Boolean force,
                                   @NotNull String userId,
                                   @NotNull String deviceId,
                                   @NotNull String token,
                                   @Nullable Function1<Object, Unit> onSuccess,
                                   @Nullable Function1<? super ResponseThrowable, Unit> onError);

    /**
     * 字典数据查询
     */
    @NotNull
    NetClient queryDictionaryValueListInfo(@Nullable Boolean isDefault,
                                           @NotNull String token,
                                           @Nullable String dictType,
                                           @Nullable String key,
                                           @Nullable String language,
                                           @Nullable String version,
                                           @Nullable Function1<Object, Unit> onSuccess,
                                           @Nullable Function1<? super ResponseThrowable, Unit> onError);

    /**
     * 提交声音
     */
    @NotNull
    NetClient upLoadSoundFile(@NotNull String userId,
                              @NotNull String token,
                              @NotNull String fileName,
                              @NotNull File file,
                              @Nullable Function1<Object, Unit> onSuccess,
                              @Nullable Function1<? super ResponseThrowable, Unit> onError);

    /**
     * Unlike checkDeviceUnbinding, the token here is nullable and comes second, after force, with
     * userId and deviceId following it. force and flag are boxed Booleans, so null is accepted as
     * a third value besides true and false.
     */
    @NotNull
    NetClient queryOpenDeviceImei(@Nullable Boolean force,
                                  @Nullable String token,
                                  @NotNull String userId,
                                  @NotNull String deviceId,
                                  @NotNull String imei,
                                  @Nullable String remark,
                                  @Nullable Boolean flag,
                                  @Nullable Function1<Object, Unit> onSuccess,
                                  @Nullable Function1<? super ResponseThrowable, Unit> onError);

    /**
     * Final holder for one static method. That method takes raw Function1 callbacks, so the
     * compiler does not check their parameter types against those insideCommonLogin declares.
     */
    final class CommonLoginBridge {
        /** Calls insideCommonLogin without a verify code. */
        public static NetClient commonLogin(
                BssApiClient bssApiClient,
                String account,
                String password,
                String areaCode,
                String loginCode,
                String thirdPartLogin,
                boolean rememberMe,
                String extra1,
                String extra2,
                Function1 success,
                Function1 error) {
            // Naming the null keeps the fifth positional argument readable. loginCode fills the
            // loginType slot and thirdPartLogin fills thirdPartyId. Because the arguments are all
            // Strings or raw functions, a reordered list below would still compile, sending, for
            // example, loginCode as the area code.
            String verifyCode = null;
            return bssApiClient.insideCommonLogin(
                    account,
                    password,
                    areaCode,
                    loginCode,
                    verifyCode,
                    thirdPartLogin,
                    rememberMe,
                    extra1,
                    extra2,
                    success,
                    error);
        }
    }

}
