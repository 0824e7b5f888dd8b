package app.clash.service;

import app.platform.ConfigOption;
import app.platform.StreamSpec;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;

import base.VoidResult;

import descriptors.DescriptorKinds;
import descriptors.ElementDescriptor;

import functions.Thunk;

import json.AlternativeNames;
import json.JsonFormat;

import maps.EmptyMap;
import maps.MapLookup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import naming.NameStrategies;

import platform.channel.CameraCharacteristicsView;

import receivers.EventReceiver;

import serial.DescriptorException;

import support.CameraSession;
import support.StreamUseCaseSupport;

import util.Equality;

/**
 * One thunk whose kind selects the work. 0 unregisters a receiver, 1 checks stream use-case
 * support, and any other value builds an alternative-name map.
 */
public final class SwitchTask implements Thunk {
  public final int kind;
  public final Object first;
  public final Object second;

  public SwitchTask(Object first, Object second, int kind) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  @Override
  public final Object call() {
    switch (kind) {
      case 0: {
        final var receiver = (EventReceiver) second;
        ((Context) first).unregisterReceiver(receiver);
        return VoidResult.INSTANCE;
      }
      case 1: {
        final var session = (CameraSession) first;
        final var supportedTemplates = (List<StreamSpec>) second;
        final CameraCharacteristicsView useCases = session.characteristics;
        final ConfigOption defaultOption = StreamUseCaseSupport.defaultOption;
        // The stream use-case characteristic exists only from API 33, so older devices report
        // false.
        if (Build.VERSION.SDK_INT < 33) {
          return false;
        } else {
          final var available =
              (long[]) useCases.get(CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES);
          // A missing or empty list means no use case can match.
          if (available == null || available.length == 0) {
            return false;
          } else {
            var availableUseCases = new HashSet<Long>();
            for (final var useCase : available) {
              availableUseCases.add(useCase);
            }
            // True only if every template's use case is listed. An empty template list yields true
            // here.
            for (final var template : supportedTemplates) {
              if (!availableUseCases.contains(template.useCase.value())) return false;
            }
            return true;
          }
        }
      }
      default: {
        final var descriptor = (ElementDescriptor) first;
        final var serialNameCache = (JsonFormat) second;
        final var builder = new LinkedHashMap<String, Integer>();
        NameStrategies.prepare(descriptor, serialNameCache);
        final var elementCount = descriptor.elementCount();
        for (var i = 0; i < elementCount; i++) {
          // Only an element carrying exactly one alternative-names annotation contributes names.
          final Iterable<?> annotations = descriptor.annotationsAt(i);
          final var matches = new ArrayList<AlternativeNames>();
          for (final Object annotation : annotations) {
            if (annotation instanceof AlternativeNames) {
              matches.add((AlternativeNames) annotation);
            }
          }
          final AlternativeNames alternativeNames = matches.size() == 1 ? matches.get(0) : null;
          if (alternativeNames == null) {
            continue;
          }
          final String[] names = alternativeNames.names();
          if (names == null) {
            continue;
          }
          for (final var name : names) {
            // The error message calls elements "enum value" for enum descriptors and "property"
            // otherwise.
            final var kind =
                Equality.equal(
                        descriptor.kind(),
                        DescriptorKinds.ENUM_KIND)
                    ? "enum value"
                    : "property";
            // A name repeated anywhere, even within the same element, throws and names both the
            // new and the earlier element.
            if (builder.containsKey(name)) {
              throw new DescriptorException(
                  "The suggested name '" + name + "' for " + kind + ' ' + descriptor.nameAt(i)
                  + " is already one of the names for " + kind + ' '
                  + descriptor.nameAt(((Number) MapLookup.valueOf(name, builder)).intValue())
                  + " in " + descriptor);
            }
            // Maps each name to its element index. LinkedHashMap keeps the first-seen order.
            builder.put(name, i);
          }
        }
        // With no names at all, the shared empty map is returned instead of the builder.
        return builder.isEmpty() ? EmptyMap.INSTANCE : builder;
      }
    }
  }
}
