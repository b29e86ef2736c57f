package com.lansabex.rpms.bat.conv;

import com.lansabex.rpms.bat.BATUtil;

/**
 * Utilities of the conversion batches (all members in BATUtil).
 */
public class BATConvUtil extends BATUtil {
}
