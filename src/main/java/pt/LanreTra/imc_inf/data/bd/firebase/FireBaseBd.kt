/*
 * Mirrors the signed-in user's children and their measurements between the Firebase Realtime
 * Database and the local database reached through App.getInstance().db. Remote data lives under
 * <uid>/children/<child key>/x/<measure key>. onInitAuthentication and startSync attach listeners
 * that copy remote children and measures into the local DAOs. addChilden and addCalculo write
 * local objects up to the same paths, with keys taken from getKey. Every method except getKey does
 * nothing while FirebaseAuth has no current user.
 */
package pt.LanreTra.imc_inf.data.bd.firebase

import android.util.Log
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import pt.LanreTra.imc_inf.app.App
import pt.LanreTra.imc_inf.data.dto.Calculo
import pt.LanreTra.imc_inf.data.dto.Child

class FireBaseBd {

    companion object {
        /**
         * Path segment under the user's uid that holds one node per child, keyed by child.key.
         */
        const val CHILDS =  "children"
        /**
         * Path segment under each child node that holds its measurement entries, keyed by
         * calculo.key.
         */
        const val MEASURES =  "x"

        @JvmStatic
        fun onInitAuthentication() {
            // With no signed-in user, no listener is registered and the call returns silently.
            val user = FirebaseAuth.getInstance().currentUser
            user?.let {
                val database: DatabaseReference = FirebaseDatabase.getInstance().reference
                database.keepSynced(false)//false is default

                // Each delivery carries the whole children list, so every child and each of its
                // measures is passed to insertLocal again on every change anywhere under the node.
                val postListener = object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        dataSnapshot.children.forEach { snapshot ->

                            val child = Child(snapshot)
                            App.getInstance().db.childDao().insertLocal(child)
                            Log.d("#JMonData#", "Value children is: " + child.name)

                            // Measures
                                snapshot.child(MEASURES).children.forEach { m ->
                                val calculo = Calculo(m)
                                App.getInstance().db.calculoDao().insertLocal(calculo)
                                    Log.d("#JMonData#", "Value measures is: " + calculo.key)
                            }
                        }
                    }
                    override fun onCancelled(databaseError: DatabaseError) {
                    }
                }
                // The listener stays attached, firing once with the current data and again after
                // each later change.
                database.child(user.uid).child(CHILDS).addValueEventListener(postListener)
            }
        }

        @JvmStatic
        fun startSync() {
            val user = FirebaseAuth.getInstance().currentUser
            user?.let { user ->
                val db: DatabaseReference = FirebaseDatabase.getInstance().reference
                // Child events come per child: onChildAdded fires once for each existing child,
                // then for each new one.
                db.child(user.uid).child(CHILDS).addChildEventListener(object : ChildEventListener {
                        override fun onChildAdded(postSnapshot: DataSnapshot, s: String?) {
                            Log.v("#JMonData#", "onChildAdded.")
                            val child = Child(postSnapshot)
                            App.getInstance().db.childDao().insertLocal(child)

                            // Update children measures
                            postSnapshot.child(MEASURES).children.forEach { m ->
                                val calculo = Calculo(m)
                                App.getInstance().db.calculoDao().insertLocal(calculo)
                                Log.d("#JMonData#", "Value measures is: " + calculo.key)
                            }
                        }

                        // A changed child arrives whole, so its row and all of its measures are
                        // inserted locally again.
                        override fun onChildChanged(postSnapshot: DataSnapshot, s: String?) {
                            Log.v("#JMonData#", "onChildChanged.")
                            val child = Child(postSnapshot)
                            App.getInstance().db.childDao().insertLocal(child)

                            // Update children measures
                            postSnapshot.child(MEASURES).children.forEach { m ->
                                val calculo = Calculo(m)
                                App.getInstance().db.calculoDao().insertLocal(calculo)
                                Log.d("#JMonData#", "Value measures is: " + calculo.key)
                            }
                        }

                        // Only the child row is passed to delete; the Child is built from the
                        // removed snapshot.
                        override fun onChildRemoved(postSnapshot: DataSnapshot) {
                            Log.v("#JMonData#", "onChildRemoved.")
                            val child = Child(postSnapshot)
                            App.getInstance().db.childDao().delete(child)
                        }

                        override fun onChildMoved(postSnapshot: DataSnapshot, s: String?) {
                            Log.v("#JMonData#", "onChildMoved.")
                        }

                        override fun onCancelled(databaseError: DatabaseError) {
                            Log.v("#JMonData#", "onCancelled.")
                        }

                    })
                }
        }

        @JvmStatic
        fun getKey() : String {
            // push().key makes a new unique, time-ordered key on the client without writing
            // anything, so it works without a signed-in user.
            val db: DatabaseReference = FirebaseDatabase.getInstance().reference
            // Generate new key
            return db.push().key!!
        }

        @JvmStatic
        fun addChilden(child: Child) {
            val user = FirebaseAuth.getInstance().currentUser
            user?.let {
                val db: DatabaseReference = FirebaseDatabase.getInstance().reference
                // setValue replaces whatever is stored at <uid>/children/<child.key> with the map.
                db.child(user.uid).child(CHILDS).child(child.key).setValue(child.toMap())
            }
        }

        @JvmStatic
        fun addCalculo(calculo: Calculo) {
            val user = FirebaseAuth.getInstance().currentUser
            user?.let {
                // The measure's parent is looked up locally by childId to get its remote key, so
                // the child must already be stored locally.
                val child = App.getInstance().db.childDao().getById(calculo.childId)
                val db: DatabaseReference = FirebaseDatabase.getInstance().reference
                // For example, the child with key k1 and the measure with key m1 are written to
                // <uid>/children/k1/x/m1.
                db.child(user.uid).child(CHILDS).child(child.key).child(MEASURES).child(calculo.key).setValue(calculo.toMap())

            }
        }
    }

}
