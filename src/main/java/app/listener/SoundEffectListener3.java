package app.listener;

import com.hm.live.greendao.SoundEffectInfo;

/**
 * The download and unpack results of a sound effect (ListenerHub2, SoundEffectDownloadTask).
 */
public interface SoundEffectListener3 {
    /**
     * Download progress (ListenerHub2.notifySoundProgress).
     */
    void onSoundProgress(SoundEffectInfo mediaInfo, int status);

    /**
     * Downloaded, unpacking starts (notifySoundNamed); the text is the archive's path.
     */
    void onSoundDownloadStarted(SoundEffectInfo soundEffectInfo, String cover);

    /**
     * Download refused or stopped (notifySoundChanged2); the text is the reason, null when stopped.
     */
    void onSoundDownloadFailed(SoundEffectInfo mediaInfo, String phoneNumberA);

    /**
     * Unpacking failed (notifySoundAdded); the text is the reason.
     */
    void onSoundDeleteFailed(SoundEffectInfo mediaInfo, String nameRecordA);

    /**
     * Unpacked (notifySoundRemoved); the text is the local path.
     */
    void onSoundDeleted(SoundEffectInfo mediaInfo, String nameRecordA);
}
