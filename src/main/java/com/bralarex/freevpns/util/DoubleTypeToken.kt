/*
 * Subclassing captures the Double type so that Gson can deserialize into Double.
 */
package com.bralarex.freevpns.util

import com.google.gson.reflect.TypeToken

class DoubleTypeToken  : TypeToken<Double>() {}
