/*
 * Collects the numeric error codes for group sharing as named constants, all between 2201 and
 * 2211, so code can compare a result code against a name rather than a bare number.
 */
package net.draratro.imagingedge

public object GroupWorkError {
    public const val CANNOT_SEND_ADDRESS: Int = 2209
    public const val INVITED_ADDRESS_CODE: Int = 2206
    public const val INVITED_LIMIT_CODE: Int = 2205
    public const val INVITE_REJECTED_ADDRESS_CODE: Int = 2208
    public const val LACK_OF_AUTHORITY_CODE: Int = 2202
    public const val NOT_MEMBER_CODE: Int = 2203
    public const val NOT_SHARED_GROUP_CODE: Int = 2204
    public const val OWNER_NOT_POWER_PLUS_PLAN_CODE: Int = 2201
    public const val SHARED_ALREADY_ADDRESS_CODE: Int = 2207
    public const val SHARING_PROJECT_LIMIT_CODE: Int = 2211
}
