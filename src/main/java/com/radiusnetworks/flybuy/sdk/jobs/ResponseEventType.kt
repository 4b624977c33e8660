/*
 * Kinds of job response events; FAILED is the only value.
 */
package com.radiusnetworks.flybuy.sdk.jobs

enum class ResponseEventType {
  FAILED
}
