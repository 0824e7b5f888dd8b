// Stands in for AndroidX measurement's request types (deletion, web source/trigger and source registration).
package requests

class CancelRequest

class DispatchRequest

class ProcessRequest

class SubmitRequest
