package easy.to.read.bible.free;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * The speech engine is ready: it gets the chosen language, speed and pitch, and speech is allowed.
 */
public class TtsInitListener implements TextToSpeech.OnInitListener {

    private final Verses activity;

    public TtsInitListener(Verses activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            return;
        }
        String[] language = activity.audioLang.split("_");
        activity.tts.setLanguage(language.length > 1 ? new Locale(language[0], language[1]) : new Locale(language[0]));
        activity.tts.setSpeechRate((float) activity.audioSpeed);
        activity.tts.setPitch((float) activity.audioVoice);
        activity.ttsEnabled = true;
    }
}
