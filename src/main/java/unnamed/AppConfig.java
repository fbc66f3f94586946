package unnamed;

/**
 * Values shared between screens.
 */
public class AppConfig {
    /**
     * The tone URI that DownloadRingtoneTask keeps while the contact picker is open.
     */
    public static String pendingRingtoneUri;
}
