/*
 * Stand-in for the sound device that these machines lack; not part of the game. A Java Sound
 * mixer whose clips play silently: a clip takes the audio it is given, lasts as long as that audio
 * would play, then reports STOP to its listeners. Only what MicroEmulator's wav player calls.
 */
package sound;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public final class SilentMixerProvider extends MixerProvider {
    private static final Mixer.Info INFO = new Mixer.Info("Silent mixer", "stubs", "Plays clips silently", "1") {};

    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {INFO};
    }

    public Mixer getMixer(Mixer.Info info) {
        if (info != null && info != INFO)
            throw new IllegalArgumentException("not this mixer");
        return (Mixer) proxy(Mixer.class, new InvocationHandler() {
            public Object invoke(Object mixer, Method m, Object[] args) {
                String name = m.getName();
                if (name.equals("getMixerInfo")) return INFO;
                if (name.equals("isLineSupported")) return Boolean.valueOf(((Line.Info) args[0]).getLineClass() == Clip.class);
                if (name.equals("getMaxLines")) return new Integer(-1);
                // Gives a new silent clip for whatever Line.Info is asked, where a Java Sound
                // mixer throws IllegalArgumentException for a line it does not support.
                if (name.equals("getLine")) return proxy(Clip.class, new SilentClip());
                return other(mixer, m, args);
            }
        });
    }

    private static Object proxy(Class type, InvocationHandler handler) {
        return Proxy.newProxyInstance(SilentMixerProvider.class.getClassLoader(), new Class[] {type}, handler);
    }

    // Identity for equals and hashCode; nothing, zero or false for the methods left alone.
    private static Object other(Object self, Method m, Object[] args) {
        String name = m.getName();
        Class type = m.getReturnType();
        if (name.equals("equals")) return Boolean.valueOf(self == args[0]);
        if (name.equals("hashCode")) return new Integer(System.identityHashCode(self));
        if (type == boolean.class) return Boolean.FALSE;
        if (type == int.class) return new Integer(0);
        if (type == long.class) return new Long(0);
        if (type == float.class) return new Float(0);
        return null;
    }

    private static final class SilentClip implements InvocationHandler {
        private final Vector listeners = new Vector();
        private long millis;
        private volatile boolean running;

        public Object invoke(final Object clip, Method m, Object[] args) throws Exception {
            String name = m.getName();
            if (name.equals("open")) {
                AudioInputStream in = (AudioInputStream) args[0];
                AudioFormat format = in.getFormat();
                long bytes = 0;
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0;)
                    bytes += n;
                millis = (long) (bytes / format.getFrameSize() * 1000 / format.getFrameRate());
            } else if (name.equals("addLineListener")) {
                listeners.addElement(args[0]);
            } else if (name.equals("start")) {
                running = true;
                new Thread() {
                    public void run() {
                        try { Thread.sleep(millis); } catch (InterruptedException e) {}
                        if (running) {
                            running = false;
                            for (int i = 0; i < listeners.size(); i++)
                                ((LineListener) listeners.elementAt(i)).update(new LineEvent((Line) clip, LineEvent.Type.STOP, 0));
                        }
                    }
                }.start();
            } else if (name.equals("stop") || name.equals("close")) {
                // Only clears the flag and sends no events, where a Java Sound clip sends STOP to
                // its listeners on stop and CLOSE on close.
                running = false;
            } else {
                return other(clip, m, args);
            }
            return null;
        }
    }
}
