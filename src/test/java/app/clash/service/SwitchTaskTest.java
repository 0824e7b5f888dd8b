/*
 * Exercises SwitchTask, whose invoke() behaviour depends on the integer passed as the last
 * constructor argument. Kind 0 unregisters a broadcast receiver from a context. Kind 1 checks a
 * camera session's listed stream use cases against requested stream specs. Kind 2 maps JSON
 * alternative names to the element indexes of a serial descriptor. Each test builds its own inputs
 * under Robolectric, and the one test that changes Build.VERSION.SDK_INT restores it before
 * finishing.
 */
package app.clash.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;
import app.platform.StreamSpec;
import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlinx.serialization.SerializationException;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonNames;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.util.ReflectionHelpers;
import platform.channel.CameraCharacteristicsView;
import support.CameraSession;

@RunWith(RobolectricTestRunner.class)
public class SwitchTaskTest {
    @Test
    public void kindZeroUnregistersTheReceiver() {
        Application context = RuntimeEnvironment.getApplication();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        // The receiver is registered first so that the later check is meaningful: it is in the
        // shadow's list before invoke() and must be gone afterwards.
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_ON), Context.RECEIVER_NOT_EXPORTED);
        // Kind 0 returns Kotlin's Unit singleton, so assertSame checks identity rather than
        // equality.
        assertSame(Unit.INSTANCE, new SwitchTask(context, receiver, 0).invoke());
        assertTrue(shadowOf(context).getRegisteredReceivers().stream().noneMatch(w -> w.broadcastReceiver == receiver));
    }

    @Test
    public void kindOneNeedsEveryStreamUseCaseListed() {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        CameraSession session = new CameraSession(new CameraCharacteristicsView(characteristics));
        List<StreamSpec> specs = List.of(new StreamSpec(new StreamSpec.UseCase(1)), new StreamSpec(new StreamSpec.UseCase(3)));
        // No list at all means no use case can match.
        assertEquals(false, new SwitchTask(session, List.of(), 1).invoke());
        // From here the characteristics list use cases 1 and 3. Specs asking for 1 and 3 therefore
        // match, and a spec asking only for 2 does not.
        shadowOf(characteristics).set(CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES, new long[] {1, 3});
        assertEquals(true, new SwitchTask(session, specs, 1).invoke());
        assertEquals(false, new SwitchTask(session, List.of(new StreamSpec(new StreamSpec.UseCase(2))), 1).invoke());
        int sdk = Build.VERSION.SDK_INT;
        // With SDK_INT forced to 32, the same matching inputs give false, so kind 1 depends on the
        // platform level as well as on the lists. The finally block puts the real value back so
        // that other tests see the normal SDK.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            assertEquals(false, new SwitchTask(session, specs, 1).invoke());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /**
     * Builds a JsonNames instance at runtime, since an annotation type can't be instantiated
     * directly. annotationType() returns JsonNames.class so that lookups by annotation type find
     * it.
     */
    private static JsonNames names(String... names) {
        return new JsonNames() {
            @Override
            public String[] names() {
                return names;
            }

            @Override
            public Class<? extends Annotation> annotationType() {
                return JsonNames.class;
            }
        };
    }

    /**
     * Builds a class descriptor named Sample with two string elements, first and second, each
     * carrying a single JsonNames annotation, which is what kind 2 reads.
     */
    private static SerialDescriptor descriptor(JsonNames first, JsonNames second) {
        SerialDescriptor text = SerialDescriptorsKt.PrimitiveSerialDescriptor("text", PrimitiveKind.STRING.INSTANCE);
        return SerialDescriptorsKt.buildClassSerialDescriptor("Sample", new SerialDescriptor[0], builder -> {
            builder.element("first", text, List.of(first), false);
            builder.element("second", text, List.of(second), false);
            return Unit.INSTANCE;
        });
    }

    @Test
    public void otherKindsMapAlternativeNamesToElements() {
        // Kind 2 maps each alternative name to its element's index: "a" and "b" both point to
        // element 0, and "c" points to element 1.
        Map<?, ?> map = (Map<?, ?>) new SwitchTask(descriptor(names("a", "b"), names("c")), Json.Default, 2).invoke();
        assertEquals(Map.of("a", 0, "b", 0, "c", 1), map);
        // Keys come out in element order and then in annotation order, so the returned map keeps
        // insertion order.
        assertEquals(List.of("a", "b", "c"), List.copyOf(map.keySet()));
        try {
            // Using the same name on two elements is rejected with a SerializationException whose
            // message names both properties and the rendered descriptor.
            new SwitchTask(descriptor(names("a"), names("a")), Json.Default, 2).invoke();
            fail();
        } catch (SerializationException e) {
            assertEquals("The suggested name 'a' for property second is already one of the names for property first in "
                    + "Sample(first: text, second: text)", e.getMessage());
        }
    }
}
