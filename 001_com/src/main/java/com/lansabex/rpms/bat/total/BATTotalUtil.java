package com.lansabex.rpms.bat.total;

import com.lansabex.rpms.bat.BATUtil;

/**
 * Utilities of the total batches (all members in BATUtil).
 */
public class BATTotalUtil extends BATUtil {
}
