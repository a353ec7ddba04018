/*
 * Declares device-side requests for binding, positions and history, trusted Wi-Fi, fences,
 * friends, sounds, pets, music, device properties and OAuth tokens. Apart from getDefaultParams,
 * queryDeviceFAQ and getTokenSynchronize, every method takes a nullable onSuccess callback
 * receiving an untyped Object and a nullable onError callback receiving a ResponseThrowable, and
 * returns a NetClient. Nothing is held between calls: each request carries its own token, userId
 * or deviceId as arguments. Return nullability differs per method, so a NetClient from a method
 * marked @Nullable needs a null check before use.
 */
package com.ixvonia.sdk.tracker.repository.client.device;

import com.ixvonia.net.NetClient;
import com.ixvonia.sdk.tracker.error.ResponseThrowable;
import com.ixvonia.sdk.tracker.repository.client.device.entity.OauthRequest;
import com.ixvonia.sdk.tracker.repository.client.device.entity.OauthResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DeviceClientInterface {

    @NotNull
    HashMap<String,Object> getDefaultParams();

    /**
     * This is the only request here that returns nothing and whose error callback is typed Object
     * rather than ResponseThrowable. The caller gets no NetClient and must check the error
     * object's runtime type itself.
     */
    void queryDeviceFAQ(@NotNull String language,@Nullable Function1<Object, Unit> onSuccess,@Nullable Function1<Object, Unit> onError);

    /**
     * Unlike uploadHeaderImage, this takes no file content, only a file name and token.
     */
    @NotNull
    NetClient getTrackerUploadImageAddress(@NotNull String token,
                                           @NotNull String fileName,
                                           @Nullable Function1<Object, Unit> onSuccess,
                                           @Nullable Function1<? super ResponseThrowable, Unit> onError);

    /**
     * The caller builds the OkHttp RequestBody, so the file's content type and encoding are fixed
     * before this call. The returned NetClient may be null.
     */
    @Nullable
    NetClient uploadHeaderImage(@NotNull String userId,
                                @NotNull RequestBody file,
                                @NotNull String token,
                                @Nullable Function1<Object, Unit> onSuccess,
                                @Nullable Function1<? super ResponseThrowable, Unit> onError);
    @Nullable
    NetClient getFriendList(@NotNull String userId,
                            @NotNull String token,
                            @Nullable Integer page,
                            @Nullable String keyword,
                            @Nullable Function1<Object, Unit> onSuccess,
                            @Nullable Function1<? super ResponseThrowable, Unit> onError);
    /**
     * friendId is a primitive long here and in updateFriendStatus, but a String in
     * getFriendLogList and queryFriendInfo, so an id taken from one must be converted before
     * passing it to the other. The token comes first and may be null.
     */
    @Nullable
    NetClient deleteFriend(@Nullable String token, @NotNull String userId, long friendId,
                                 @Nullable Function1<Object, Unit> onSuccess,
                                 @Nullable Function1<? super ResponseThrowable, Unit> onError);

    /**
     * This is the call the deprecation on modifySoundName points to. Changed values go in the
     * fields map, which must be non-null but may hold any value type.
     */
    @Nullable
    NetClient modifySound(@Nullable String userId,
                          @Nullable String token,
                          @Nullable Long soundId,
                          @NotNull Map<String, ? extends Object> fields,
                          @Nullable String language,
                          @Nullable Function1<Object, Unit> onSuccess,
                          @Nullable Function1<? super ResponseThrowable, Unit> onError);
    /**
     * Kotlin's Deprecated annotation makes Kotlin callers see a warning naming modifySound. The
     * argument order differs: token is first here but second in modifySound, so moving a caller
     * over means reordering its arguments.
     */
    @kotlin.Deprecated(message = "use modifySound api")
    @Nullable
    NetClient modifySoundName(@Nullable String token,
                              @Nullable String soundName,
                              @Nullable String userId,
                              @Nullable Long soundId,
                              @Nullable String language,
                              @Nullable Function1<Object, Unit> onSuccess,
                              @Nullable Function1<? super ResponseThrowable, Unit> onError);
    @Nullable
    NetClient querySoundList(@Nullable String userId,
                             @Nullable String token,
                             @Nullable String deviceId,
                             @Nullable Function1<Object, Unit> onSuccess,
                             @Nullable Function1<? super ResponseThrowable, Unit> onError);

    /**
     * Identifies the sound by fileUrl and, unlike delSound, takes no userId. volume is a boxed
     * Float, so null is accepted.
     */
    @Nullable
    NetClient addSound(
                       @Nullable String fileUrl,
                       @Nullable String soundName,
                       @Nullable Float volume,
                       @Nullable String token,
                       @Nullable String soundType,
                       @Nullable String remark,
                       @Nullable Function1<Object, Unit> onSuccess,
                       @Nullable Function1<? super ResponseThrowable, Unit> onError);

    /**
     * Both fileId (a String) and soundId (a Long) are taken, and every argument is annotated
     * nullable, so the signature requires none of them.
     */
    @Nullable
    NetClient delSound(@Nullable String fileId,
                       @Nullable String token,
                       @Nullable Long soundId,
                       @Nullable String userId,
                       @Nullable Function1<Object, Unit> onSuccess,
                       @Nullable Function1<? super ResponseThrowable, Unit> onError);

    /**
     * This short overload puts imei before token, while the nine-argument overload below puts
     * token first. Both begin with Strings and are told apart only by argument count, so a swapped
     * imei and token still compile.
     */
    @NotNull
    NetClient bindDevice( @NotNull String imei,
                          @NotNull String token,
                          @Nullable Boolean force,
                          @Nullable Function1<Object, Unit> onSuccess,
                          @Nullable Function1<? super ResponseThrowable, Unit> onError);

    /**
     * 绑定设备
     */
    @NotNull
    NetClient bindDevice( @NotNull String token,
                          @NotNull String userId,
                          @NotNull String imei,
                          @NotNull String deviceName,
                          boolean isOwner,
                          @NotNull String password,
                          @Nullable Boolean force,
                          @Nullable Function1<Object, Unit> onSuccess,
                          @Nullable Function1<? super ResponseThrowable, Unit> onError);

    @Nullable
    OauthResponse getTokenSynchronize( @NotNull OauthRequest request);

    /**
     * Callback form of getTokenSynchronize, using the same OauthRequest. Results here arrive
     * through the callbacks, and a non-null NetClient is returned.
     */
    @NotNull
    NetClient getToken(@NotNull OauthRequest request,
                       @Nullable Function1<Object, Unit> onSuccess,
                       @Nullable Function1<? super ResponseThrowable, Unit> onError);


    /**
     * Identifies the entry by wifiId, which addTrustWifi does not take. Otherwise it follows
     * addTrustWifi's argument order, with wifiId inserted after deviceId. wifiPassword is the only
     * nullable Wi-Fi field.
     */
    @Nullable
    NetClient updateTrustWifi(@Nullable String token, @NotNull String userId, @NotNull String deviceId, @NotNull String wifiId, @NotNull String wifiName, @Nullable String wifiPassword, @NotNull String mac, @NotNull String type, @NotNull String securityType, @Nullable Function1<Object, Unit> onSuccess, @Nullable Function1<? super ResponseThrowable, Unit> onError);


    /**
     * Removes an entry by MAC address rather than by the wifiId that updateTrustWifi uses.
     */
    @Nullable
    NetClient deleteTrustWifi(@Nullable String token, @NotNull String userId, @NotNull String deviceId, @NotNull String wifiMac, @Nullable Function1<Object, Unit> onSuccess, @Nullable Function1<? super ResponseThrowable, Unit> onError);

    @Nullable
    NetClient addTrustWifi(@Nullable String token, @NotNull String userId, @NotNull String deviceId, @NotNull String wifiName, @Nullable String wifiPassword, @NotNull String mac, @NotNull String type, @NotNull String securityType, @Nullable Function1<Object, Unit> onSuccess, @Nullable Function1<? super ResponseThrowable, Unit> onError);

    @Nullable
    NetClient getAllTrustWifi(@Nullable String token, @NotNull String userId, @NotNull String deviceId, @Nullable Function1<Object, Unit> onSuccess, @Nullable Function1<? super ResponseThrowable, Unit> onError);

    /**
     * Takes no token, unlike queryDevicePosition. startTime and timezone are required and endTime
     * may be null; all three are Strings whose format the signature does not fix.
     */
    @NotNull
    NetClient getDeviceHistoryPosition(@NotNull String userId, @NotNull String deviceId,
                                             @NotNull String startTime,
                                             @Nullable String endTime,
                                             @NotNull String timezone,
                                             @Nullable Function1<Object, Unit> onSuccess,
                                             @Nullable Function1<? super ResponseThrowable, Unit> onError);

    /**
     * Has the same parameter types as queryTerminalPosition, but token is third here and second
     * there. Since all are Strings, a swapped order compiles and sends the wrong values.
     */
    @NotNull
    NetClient queryDevicePosition(@NotNull String userId,
                                  @NotNull String deviceId,
                                  @NotNull String token,
                                  @Nullable Boolean refresh,
                                  @Nullable Function1<Object, Unit> onSuccess,
                                  @Nullable Function1<? super ResponseThrowable, Unit> onError);

    @Nullable
    NetClient getFriendLogList(@Nullable String token, @NotNull String userId, @NotNull String friendId, @Nullable Function1<Object, Unit> onSuccess, @Nullable Function1<? super ResponseThrowable, Unit> onError);

    @Nullable
    NetClient queryFriendInfo(@Nullable String token, @NotNull String userId, @NotNull String deviceId, @NotNull String friendId, @Nullable Function1<Object, Unit> onSuccess, @Nullable Function1<? super ResponseThrowable, Unit> onError);

    @NotNull
    NetClient queryTerminalPosition(@NotNull String userId, @NotNull String token,
                                    @NotNull String deviceId,
                                    @Nullable Boolean refresh,
                                    @Nullable Function1<Object, Unit> onSuccess,
                                    @Nullable Function1<? super ResponseThrowable, Unit> onError);

    /**
     * petId is nullable while userId and token are required. Like every Boolean refresh flag in
     * this interface, refresh is boxed, so null is a third value distinct from false.
     */
    @NotNull
    NetClient queryPetInfo(@NotNull String userId,
                           @NotNull String token,
                           @Nullable String petId,
                           @Nullable Boolean refresh,
                           @Nullable Function1<Object, Unit> onSuccess,
                           @Nullable Function1<? super ResponseThrowable, Unit> onError);

    /**
     * Takes no token. perCode must be a non-null list, while userId and deviceId may be null.
     */
    @Nullable
    NetClient petFriendSearch(@Nullable String userId,
                              @Nullable String deviceId,
                              @NotNull String userName,
                              @NotNull List<String> perCode,
                              @Nullable Function1<Object, Unit> onSuccess,
                              @Nullable Function1<? super ResponseThrowable, Unit> onError);
    @Nullable
    NetClient petAddFriend(@Nullable String deviceId,
                              @Nullable String token,
                              @NotNull String userId,
                              @NotNull String remark,
                              @Nullable Function1<Object, Unit> onSuccess,
                              @Nullable Function1<? super ResponseThrowable, Unit> onError);

    /**
     * friendId is a primitive long here. status and callType are plain Strings, so the signature
     * does not restrict their values.
     */
    @Nullable
    NetClient updateFriendStatus(@Nullable String token, @NotNull String remark, long friendId, @NotNull String status, @NotNull String userId, @Nullable String callType, @Nullable Function1<Object, Unit> onSuccess, @Nullable Function1<? super ResponseThrowable, Unit> onError);

    /**
     * Takes no token and carries two primitive numbers, defaultDogId as a long and points as an
     * int, so neither can be null.
     */
    @Nullable
    NetClient acceptFriendRequest(@Nullable String deviceId,
                                 @NotNull String userId,
                                 long defaultDogId,
                                 int points,
                                 @Nullable Function1<Object, Unit> onSuccess,
                                 @Nullable Function1<? super ResponseThrowable, Unit> onError);

    @NotNull
    NetClient getDeviceProps(@NotNull String deviceId,
                             @NotNull String token,
                             @Nullable Function1<Object, Unit> onSuccess,
                             @Nullable Function1<? super ResponseThrowable, Unit> onError);

    @NotNull
    NetClient getDeviceLocation(@NotNull String deviceId,
                                @NotNull String token,
                                @NotNull String userId,
                                @Nullable Function1<Object, Unit> onSuccess,
                                @Nullable Function1<? super ResponseThrowable, Unit> onError);

    /**
     * values is nullable here but must be non-null in setDeviceProps. The two methods also place
     * method and deviceId differently: method is second here, and deviceId is first there. method
     * is an int code whose meaning the signature leaves to implementations.
     */
    @NotNull
    NetClient updateDeviceProps(@Nullable Map<String, ? extends Object> values,
                                int method,
                                @NotNull String token,
                                @NotNull String deviceId,
                                @Nullable Boolean refresh,
                                @Nullable Function1<Object, Unit> onSuccess,
                                @Nullable Function1<? super ResponseThrowable, Unit> onError);

    @NotNull
    NetClient setDeviceProps(@NotNull String deviceId,
                             int method,
                             @NotNull Map<String, ? extends Object> values,
                                @NotNull String token,
                                @Nullable Function1<Object, Unit> onSuccess,
                                @Nullable Function1<? super ResponseThrowable, Unit> onError);

    @NotNull
    NetClient queryDeviceProps(@NotNull String deviceId,
                               @NotNull String token,
                               @Nullable Boolean refresh,
                               @Nullable Function1<Object, Unit> onSuccess,
                               @Nullable Function1<? super ResponseThrowable, Unit> onError);

    /**
     * Takes no token. petId comes last and, with userId, is required. weight is a boxed Long, so
     * it can be left null.
     */
    @NotNull
    NetClient updatePetInfo(@NotNull String userId, @Nullable String petName, @Nullable String petType, @Nullable String breed, @Nullable String gender, @Nullable String birthday, @Nullable String chipNo, @Nullable Long weight, @Nullable String color, @Nullable String avatar, @Nullable String remark, @NotNull String petId, @Nullable Function1<Object, Unit> onSuccess, @Nullable Function1<? super ResponseThrowable, Unit> onError);

    /**
     * The argument order differs from updatePetInfo: token is second, and birthday comes after
     * chipNo and weight here but before them there. chipNo is required here but nullable there.
     * The middle arguments are mostly Strings, so misordering compiles.
     */
    @NotNull
    NetClient addPetInfo(@Nullable String userId, @Nullable String token, @Nullable String petName, @Nullable String petType, @Nullable String breed, @Nullable String gender, @NotNull String chipNo, @Nullable Long weight, @Nullable String birthday, @Nullable String color, @Nullable String avatar, @Nullable String remark, @NotNull String deviceId, @Nullable Function1<Object, Unit> onSuccess, @Nullable Function1<? super ResponseThrowable, Unit> onError);

    /**
     * Coordinates and radius are Strings here, unlike the doubles in updateTrackerLocation, so
     * callers must format the numbers themselves. enabled is also a String. Apart from enabled in
     * third place, the order matches addTrackerFence.
     */
    @NotNull
    NetClient updateTrackerFence(@Nullable String userId, @Nullable String token, @Nullable String enabled, @Nullable String fenceName, @Nullable String address, @Nullable String latitude, @Nullable String longitude, @Nullable String radius, @NotNull String deviceId, @Nullable Function1<Object, Unit> onSuccess, @Nullable Function1<? super ResponseThrowable, Unit> onError);

    /**
     * Takes only a token and deviceId, with no fence name or coordinates.
     */
    @NotNull
    NetClient deleteTrackerFence(@NotNull String token, @NotNull String deviceId, @Nullable Function1<Object, Unit> onSuccess, @Nullable Function1<? super ResponseThrowable, Unit> onError);

    /**
     * Takes a userId but no deviceId, unlike the other fence calls.
     */
    @NotNull
    NetClient getFences(@NotNull String userId,
                        @NotNull String token,
                        @Nullable Boolean refresh,
                        @Nullable Function1<Object, Unit> onSuccess,
                        @Nullable Function1<? super ResponseThrowable, Unit> onError);

    /**
     * Shares its filters with getDeviceList but has no size argument. token is nullable and second
     * here, while getDeviceList requires it in third place. index is a String, not a number.
     */
    @NotNull
    NetClient getHomeDeviceList(@NotNull String userId,
                                @Nullable String token,
                                @NotNull List<String> deviceId,
                                @Nullable String sortbyDeviceName,
                                @Nullable String sortbyDeviceType,
                                @Nullable String index,
                                @Nullable Boolean refresh,
                                @Nullable Function1<Object, Unit> onSuccess,
                                @Nullable Function1<? super ResponseThrowable, Unit> onError);

    /**
     * size and index are both Strings, so numeric values must be converted before the call.
     * deviceId is a non-null list.
     */
    @NotNull
    NetClient getDeviceList(@NotNull String userId,
                            @NotNull List<String> deviceId,
                            @NotNull String token,
                            @Nullable String sortbyDeviceName,
                            @Nullable String sortbyDeviceType,
                            @Nullable String index,
                            @Nullable String size,
                            @Nullable Boolean refresh,
                            @Nullable Function1<Object, Unit> onSuccess,
                            @Nullable Function1<? super ResponseThrowable, Unit> onError);

    @NotNull
    NetClient queryDeviceBindingInfo(@NotNull String userId, @NotNull String deviceId, @NotNull String token, @Nullable Boolean refresh, @Nullable Function1<Object, Unit> onSuccess, @Nullable Function1<? super ResponseThrowable, Unit> onError);

    /**
     * Takes no token, unlike queryDeviceBindingInfo.
     */
    @NotNull
    NetClient getdeviceDetail(@NotNull String userId, @NotNull String deviceId, @Nullable Boolean refresh, @Nullable Function1<Object, Unit> onSuccess, @Nullable Function1<? super ResponseThrowable, Unit> onError);

    /**
     * Coordinates are primitive doubles here and so cannot be null, while the fence calls take
     * them as Strings.
     */
    @NotNull
    NetClient updateTrackerLocation(@NotNull String token, @NotNull String deviceId, double latitude, double longitude, @Nullable Boolean isRefresh, @Nullable Function1<Object, Unit> onSuccess, @Nullable Function1<? super ResponseThrowable, Unit> onError);

    @NotNull
    NetClient addTrackerFence(@Nullable String userId, @Nullable String token, @Nullable String fenceName, @Nullable String address, @Nullable String latitude, @Nullable String longitude, @Nullable String radius, @NotNull String deviceId, @Nullable Function1<Object, Unit> onSuccess, @Nullable Function1<? super ResponseThrowable, Unit> onError);

    @Nullable
    NetClient getDefaultMusicPlayList(@Nullable String token, @NotNull String userId, @NotNull String language, @NotNull String version, @NotNull String deviceId, @Nullable Function1<Object, Unit> onSuccess, @Nullable Function1<? super ResponseThrowable, Unit> onError);


    /**
     * playListId is a primitive long, so it cannot be null.
     */
    @Nullable
    NetClient getSongsByPlayListId(@Nullable String token, @NotNull String userId, @NotNull String deviceId, long playListId, @NotNull String language, @Nullable Function1<Object, Unit> onSuccess, @Nullable Function1<? super ResponseThrowable, Unit> onError);

    /**
     * Every argument except the callbacks is non-null, keyword included.
     */
    @NotNull
    NetClient queryMusicList(@NotNull String userId,
                             @NotNull String token,
                             @NotNull String version,
                             @NotNull String deviceId,
                             @NotNull String keyword,
                             @Nullable Function1<Object, Unit> onSuccess,
                             @Nullable Function1<? super ResponseThrowable, Unit> onError);

    /**
     * codes is a required list of Strings, while token may be null.
     */
    @Nullable
    NetClient getDeviceAttrList(@NotNull String userId, @NotNull String deviceId, @NotNull List<String> codes,
                                @Nullable String token,
                                @Nullable Function1<Object, Unit> onSuccess,
                                @Nullable Function1<? super ResponseThrowable, Unit> onError);


    /**
     * Every argument, including uuid, token, deviceId, channelName and version, is annotated
     * nullable, while the returned NetClient is non-null.
     */
    @NotNull
    NetClient queryAgoraToken(@Nullable String uuid,
                              @Nullable String token,
                              @Nullable String deviceId,
                              @Nullable String channelName,
                              @Nullable String version,
                              @Nullable Function1<Object, Unit> onSuccess,
                              @Nullable Function1<? super ResponseThrowable, Unit> onError);
}
