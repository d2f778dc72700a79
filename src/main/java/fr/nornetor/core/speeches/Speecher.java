/*
 * Wraps a single TextToSpeech engine that init creates lazily. speak and stop do nothing until
 * init has run, and calling init again keeps the existing engine.
 */
package fr.nornetor.core.speeches;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/**
 * Speaks the navigation's feedback through Android's TextToSpeech.
 */
public class Speecher {
    private final Context context;
    private TextToSpeech textToSpeech;

    public Speecher(Context context) {
        this.context = context;
    }

    public void init() {
        if (textToSpeech == null) {
            // No init listener is given, so nothing here waits for the engine to be ready.
            textToSpeech = new TextToSpeech(context, null);
        }
    }

    public void speak(String text) {
        if (textToSpeech != null) {
            // QUEUE_ADD queues the phrase after anything still being spoken. The text itself
            // doubles as the utterance id.
            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, text);
        }
    }

    public void stop() {
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }
}
