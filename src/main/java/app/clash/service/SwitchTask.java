/*
 * Packs three unrelated deferred actions into one Function0, chosen by kind, with first and second
 * as inputs. Kind 0 unregisters a broadcast receiver from a context. Kind 1 reports whether a
 * camera advertises every stream use case that a list of specs needs. Any other kind builds the
 * alternative-name map for a serialization descriptor and fails on clashing names.
 */
package app.clash.service;

import app.platform.ConfigOption;
import app.platform.StreamSpec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.SerializationException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialKind;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonNames;
import kotlinx.serialization.json.internal.JsonNamesMapKt;

import platform.channel.CameraCharacteristicsView;

import support.CameraSession;
import support.StreamUseCaseSupport;

public final class SwitchTask implements Function0<Object> {
  public final int kind;
  public final Object first;
  public final Object second;

  public SwitchTask(Object first, Object second, int kind) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0: {
        final var receiver = (BroadcastReceiver) second;
        ((Context) first).unregisterReceiver(receiver);
        return Unit.INSTANCE;
      }
      case 1: {
        final var session = (CameraSession) first;
        final var supportedTemplates = (List<StreamSpec>) second;
        final CameraCharacteristicsView useCases = session.characteristics;
        final ConfigOption defaultOption = StreamUseCaseSupport.defaultOption;
        // Stream use cases need API level 33, so older devices always answer false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
          return false;
        } else {
          final var available =
              useCases.get(CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES);
          // A camera listing no use cases yields false, even when the list of specs is empty.
          if (available == null || available.length == 0) {
            return false;
          } else {
            var availableUseCases = new HashSet<Long>();
            for (final var useCase : available) {
              availableUseCases.add(useCase);
            }
            // Every spec must match: with available use cases 0, 1 and 3, specs needing 1 and 3
            // give true, one needing 4 gives false, and an empty spec list gives true.
            for (final var template : supportedTemplates) {
              if (!availableUseCases.contains(template.useCase.value())) return false;
            }
            return true;
          }
        }
      }
      default: {
        final var descriptor = (SerialDescriptor) first;
        final var serialNameCache = (Json) second;
        final var builder = new LinkedHashMap<String, Integer>();
        JsonNamesMapKt.namingStrategy(descriptor, serialNameCache);
        final var elementCount = descriptor.getElementsCount();
        for (var i = 0; i < elementCount; i++) {
          // Only an element carrying exactly one alternative-names annotation contributes names.
          final Iterable<?> annotations = descriptor.getElementAnnotations(i);
          final var matches = new ArrayList<JsonNames>();
          for (final Object annotation : annotations) {
            if (annotation instanceof JsonNames) {
              matches.add((JsonNames) annotation);
            }
          }
          final JsonNames alternativeNames = matches.size() == 1 ? matches.get(0) : null;
          if (alternativeNames == null) {
            continue;
          }
          final String[] names = alternativeNames.names();
          if (names == null) {
            continue;
          }
          for (final var name : names) {
            // Enum descriptors call their elements enum values in the error text, and all others
            // call them properties.
            final var kind =
                Intrinsics.areEqual(
                        descriptor.getKind(),
                        SerialKind.ENUM.INSTANCE)
                    ? "enum value"
                    : "property";
            // A name already taken, by an earlier element or earlier in the same element, is
            // fatal: element 0 naming a and b, then element 1 naming b, throws an error citing
            // both elements.
            if (builder.containsKey(name)) {
              throw new SerializationException(
                  "The suggested name '" + name + "' for " + kind + ' ' + descriptor.getElementName(i)
                  + " is already one of the names for " + kind + ' '
                  + descriptor.getElementName(MapsKt.getValue(builder, name))
                  + " in " + descriptor);
            }
            builder.put(name, i);
          }
        }
        // Maps each alternative name to its element index in element order, or returns an empty
        // map when no element supplies any.
        return builder.isEmpty() ? MapsKt.emptyMap() : builder;
      }
    }
  }
}
