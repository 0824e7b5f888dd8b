// Stands in for a listener interface of Flutter's io.flutter.view package whose methods the app never calls.
package io.flutter.view

interface w_2
