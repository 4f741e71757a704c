/*
 * Installs the keystore provider before super.onCreate, so that anything the app opens while
 * starting finds AndroidKeyStore already registered.
 */
package app.bralatra.infrastructure

/**
 * The application Robolectric starts in place of WTApplication (its "Test" prefix convention):
 * the same app, with the Android Keystore stand-in installed first.
 */
class TestWTApplication : WTApplication() {
    override fun onCreate() {
        FakeAndroidKeyStore.install()
        super.onCreate()
    }
}
