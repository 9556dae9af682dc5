package net.draratro.imagingedge

/**
 * アクセストークン保存クラス
 */
interface AccessTokenStorage {
    /**
     * アクセストークンセットを取得する
     * @return アクセストークンセット
     */
    suspend fun get(): AccessTokenSet?

    /**
     * アクセストークンセットを設定する
     * @param tokenSet アクセストークンセット
     */
    suspend fun set(tokenSet: AccessTokenSet)

    /**
     * アクセストークンセットをクリアする
     */
    suspend fun clear()
}
