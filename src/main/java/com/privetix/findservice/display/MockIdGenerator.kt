/*
 * Returns a fresh random UUID string on every call to createMockId.
 */
package com.privetix.findservice.display

import java.util.UUID

class MockIdGenerator {
    companion object {
        fun createMockId(): String {
            return UUID.randomUUID().toString()
        }
    }
}
