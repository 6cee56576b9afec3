/*
 * Builds IOException messages either from a file, an optional detail file and a text, or as a
 * fixed notice that a flat byte array write ran out of space, keeping the
 * IndexOutOfBoundsException as cause.
 */
package com.google.crypto.tink.shaded.protobuf

import java.io.File
import java.io.IOException

open class o_2 : IOException {
  constructor(file: File, detail: File?, message: String) : super(buildMessage(file, detail, message))

  constructor(cause: IndexOutOfBoundsException) : super("CodedOutputStream was writing to a flat byte array and ran out of space.", cause)

  constructor(detailMsg: String, cause: IndexOutOfBoundsException) : super("CodedOutputStream was writing to a flat byte array and ran out of space.: $detailMsg", cause)

  companion object {
    // For example, file a, detail b and message x give "a -> b: x", while a null detail gives "a:
    // x".
    private fun buildMessage(file: File, detail: File?, message: String): String {
      val sb = StringBuilder(file.toString())
      if (detail != null) {
        sb.append(" -> $detail")
      }
      sb.append(": $message")
      return sb.toString()
    }
  }
}
