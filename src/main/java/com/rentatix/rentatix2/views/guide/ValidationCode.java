/*
 * Outcomes of form validation, which SubmitClickListener maps to the message it shows.
 */
package com.rentatix.rentatix2.views.guide;

enum ValidationCode {
  EX_NONE,
  EX_INVALID_EMAIL,
  EX_INVALID_USERNAME,
  EX_INVALID_PASSWORD,
  EX_INVALID_CONFIRMATION
}
